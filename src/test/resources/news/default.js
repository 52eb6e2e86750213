[{"title": "Mountains", "message": "New: a mountain wallpaper", "pkg": "org.example.mountains"}]
